/*
 * Contract for receiving either a text result or an error message.
 */
package app.callback;

public interface TextCallback {
    public void showText(String text);

    public void showError(String error);
}
