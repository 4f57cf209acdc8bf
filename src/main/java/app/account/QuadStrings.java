package app.account;

/**
 *  One holiday row: first is the holiday id, second its name, third its date, fourth its days
 */
public class QuadStrings {
    public String first, second, third, fourth;

    public QuadStrings() {
    }
}
