package app.account;

/**
 *  Basically a 4 tuple
 */
public class QuadStrings {
    public String first, second, third, fourth;

    public QuadStrings() {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
