// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): an AlertDialog with one text field whose OK hands the converted text to a callback.
package org.andengine.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import org.andengine.util.call.Callback;

public abstract class GenericInputDialogBuilder<T> {
	private final Context mContext;
	private final int mTitleResID;
	private final int mMessageResID;
	private final int mIconResID;
	private final Callback<T> mSuccessCallback;
	private final DialogInterface.OnCancelListener mOnCancelListener;

	public GenericInputDialogBuilder(Context pContext, int pTitleResID, int pMessageResID, int pErrorResID, int pIconResID,
			Callback<T> pSuccessCallback, DialogInterface.OnCancelListener pOnCancelListener) {
		mContext = pContext;
		mTitleResID = pTitleResID;
		mMessageResID = pMessageResID;
		mIconResID = pIconResID;
		mSuccessCallback = pSuccessCallback;
		mOnCancelListener = pOnCancelListener;
	}

	protected abstract T generateResult(String pInput);

	/** OK (BUTTON_POSITIVE) passes the text, even an empty one, to the callback; Cancel and Back call the cancel listener. */
	public AlertDialog create() {
		final EditText editText = new EditText(mContext);
		return new AlertDialog.Builder(mContext).setTitle(mTitleResID).setMessage(mMessageResID).setIcon(mIconResID).setView(editText)
				.setOnCancelListener(mOnCancelListener)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						mSuccessCallback.onCallback(generateResult(editText.getText().toString()));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						pDialog.cancel();
					}
				})
				.create();
	}
}
