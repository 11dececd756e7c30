/*
 * Callback notified of a transfer, with its source and the transfer info.
 */
package unnamed;

public interface TransferCallback {

    void onTransfer(TransferSource source, TransferInfo info);
}
