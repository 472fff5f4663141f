// Stand-in for the ad-bidding SDK's error, under its shrunk names (an ad service, not rebuilt):
// b is the code, c the message.
package h.i.a.a;

public class e_2 {

    private final int code;
    private final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String c() {
        return message;
    }
}
