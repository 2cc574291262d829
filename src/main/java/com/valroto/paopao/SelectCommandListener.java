/*
 * Dialog listener tied to one GameScene: confirming sets its state to 20 and then to 3, in that
 * order, and cancelling does nothing.
 */
package com.valroto.paopao;

import unnamed.NetworkDialogListener;

class SelectCommandListener implements NetworkDialogListener {

	private GameScene	gamescene;

	SelectCommandListener(GameScene gamescene) {
		this.gamescene = gamescene;
	}

	public final void onConfirm() {
		gamescene.setState((byte)20);
		gamescene.setState((byte)3);
	}

	public final void onCancel() {
	}
}
