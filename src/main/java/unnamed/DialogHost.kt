package unnamed

/** Where a screen shows its messages and dialogs; passed on by the channel list with its channels. */
class DialogHost
