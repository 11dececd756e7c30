package unnamed;

/** Why a typed PIN is refused (AppConstants.checkPinFormat). */
public enum PinValidationError {
    NOT_DIGITS,
    TOO_SHORT,
    TOO_LONG
}
