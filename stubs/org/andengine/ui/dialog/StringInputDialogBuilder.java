// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a text input dialog whose result is the text as typed.
package org.andengine.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import org.andengine.util.call.Callback;

public class StringInputDialogBuilder extends GenericInputDialogBuilder<String> {
	public StringInputDialogBuilder(Context pContext, int pTitleResID, int pMessageResID, int pErrorResID, int pIconResID,
			Callback<String> pSuccessCallback, DialogInterface.OnCancelListener pOnCancelListener) {
		super(pContext, pTitleResID, pMessageResID, pErrorResID, pIconResID, pSuccessCallback, pOnCancelListener);
	}

	@Override
	protected String generateResult(String pInput) {
		return pInput;
	}
}
