/*
 * Dialog listener tied to one GameScene: confirming calls the scene's dispatchAction, and
 * cancelling calls setReady(false) on it.
 */
package com.valroto.paopao;

import unnamed.NetworkDialogListener;

class GameSceneCommandListener implements NetworkDialogListener {

	private GameScene	gamescene;

	GameSceneCommandListener(GameScene gamescene) {
		this.gamescene = gamescene;
	}

	public final void onConfirm() {
		gamescene.dispatchAction();
	}

	public final void onCancel() {
		gamescene.setReady(false);
	}
}
