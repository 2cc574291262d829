package unnamed;

/**
 * Answer to a dialog: the confirm key (OK / yes) or the cancel key (back / no).
 */
public interface NetworkDialogListener {
	void onConfirm();

	void onCancel();
}
