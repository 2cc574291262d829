package com.valroto.paopao;

import unnamed.MidletHolder;
import unnamed.NetworkDialogListener;

class ExitCommandListener implements NetworkDialogListener {

	ExitCommandListener(GameScene gamescene) {
		
	}

	public final void onConfirm() {
		MidletHolder.getMidlet().notifyDestroyed();
	}

	public final void onCancel() {
	}
}
