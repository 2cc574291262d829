package com.valroto.paopao;

import unnamed.NetworkDialogListener;

class GameSceneCommandListener implements NetworkDialogListener {

	private GameScene	gamescene;

	GameSceneCommandListener(GameScene gamescene) {
		this.gamescene = gamescene;
	}

	public final void onConfirm() {
		gamescene.handleConfirm();
	}

	public final void onCancel() {
		gamescene.setDialogVisible(false);
	}
}
