/*
 * Callbacks for the two answers of a dialog: confirm or cancel.
 */
package unnamed;

public interface NetworkDialogListener {
	void onConfirm();

	void onCancel();
}
