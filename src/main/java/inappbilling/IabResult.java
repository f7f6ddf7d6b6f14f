package inappbilling;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponse()} and {@link #getMessage()}, respectively. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    /**
     * Constructor
     * @param response The response code
     * @param message The response message. It can be null or an empty String.
     * If it does not contain a custom message explaining what happened,
     * specify null (or empty String) and this object will build a message
     * on its own, based on the given response code.
     */
    public IabResult(int response, String message) {
        mResponse = response;

        // A message that is null or only whitespace is replaced by the description of the code, so
        // getMessage never returns an empty custom text.
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        } else {
            // A custom message keeps the code's description appended, e.g. "Timeout" becomes
            // "Timeout (response: <desc>)".
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    /**
     * Only response code 0 counts as success; every other code, including unknown ones, is a
     * failure.
     */
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return "IabResult: " + getMessage(); }
}
