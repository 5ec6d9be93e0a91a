package tr.beldeza.com.WebService;

/**
 * The answers of the resources to a call that changes data: callers take a "message" key as
 * success, so a failed call answers with an "error" key instead.
 */
final class Answer {

    private Answer() {
    }

    static String of(boolean success, String message) {
        return success ? "{\"message\": \"" + message + "\"}"
                : "{\"error\": \"The operation failed\"}";
    }
}
