// Stand-in for the support SDK's install exception, under its shrunk name (the SDK is not served
// here).
package h.e;

public class k_2 extends Exception {

    public k_2(String message) {
        super(message);
    }
}
