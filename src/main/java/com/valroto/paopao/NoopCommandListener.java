/*
 * Dialog listener whose confirm and cancel both do nothing; the scene argument is not stored.
 */
package com.valroto.paopao;

import unnamed.NetworkDialogListener;

class NoopCommandListener implements NetworkDialogListener {

	NoopCommandListener(GameScene gamescene) {
		
	}

	public final void onConfirm() {
	}

	public final void onCancel() {
	}
}
