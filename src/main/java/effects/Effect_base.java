package effects;

import isy.hina.tower.mld.KeyListenScene;
import isy.hina.tower.mld.POS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * Base of every battle effect. set plays the effect at p and hands l to its last modifier, so the
 * battle goes on when the effect ends; the two listeners below show and remove effect sprites.
 */
public abstract class Effect_base {
	protected KeyListenScene sc;

	public abstract void set(IEntityModifier.IEntityModifierListener l, POS p);

	/** Shows the item when its modifier ends. */
	public IEntityModifier.IEntityModifierListener getVisible(){
		return new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);
			}
		};
	}

	/** Queues the item for removal from the HUD when its modifier ends. */
	public IEntityModifier.IEntityModifierListener getDelete(){
		return new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				sc.HudDelsp.add(pItem);
			}
		};
	}
}
