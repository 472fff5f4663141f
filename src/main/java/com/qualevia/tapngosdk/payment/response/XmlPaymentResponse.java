/*
 * Builds a PaymentResponse, either as a default failure result or by reading an XML reply and
 * checking its signature. parse runs the private constructor, which first copies the raw content
 * element as text. It then walks the document with a pull parser. handleTag sets or clears one
 * flag per known tag, and handleText stores text according to which flags are set. verifySign then
 * compares the sign element with a signature computed from the copied content text. resultCode
 * becomes API997 on a signature mismatch and API999 when the XML cannot be read.
 */
package com.qualevia.tapngosdk.payment.response;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.qualevia.tapngosdk.crypto.Signer;

public class XmlPaymentResponse extends PaymentResponse {
    public String content;
    public String appId;
    public String merTradeNo;
    public String paymentInfoId;
    public String sign;

    /**
     * Flags for the element currently open; text is kept only while the matching flag is true.
     */
    private boolean inContent = false;
    private boolean inChiMessage = false;
    private boolean inEngMessage = false;
    private boolean inInternal = false;
    private boolean inAppId = false;
    private boolean inMerTradeNo = false;
    private boolean inPaymentInfoId = false;
    private boolean inResultCode = false;
    private boolean inSign = false;

    /**
     * The parse constructor does not call this one, so there resultCode starts out null and is
     * filled only from the reply.
     */
    private XmlPaymentResponse(Context context) {
        resultCode = "API999";
    }

    public static XmlPaymentResponse create(Context context) {
        XmlPaymentResponse response = new XmlPaymentResponse(context);
        // parsed is false to mark a response made without any reply, such as after a network
        // failure.
        response.parsed = false;
        return response;
    }

    public static XmlPaymentResponse parse(String xml, String secretKey, Context context) {
        return new XmlPaymentResponse(xml, secretKey, context);
    }

    /**
     * When no sign element was read, sign is null and equals throws; the catch turns that, like
     * any signing error, into false.
     */
    private boolean verifySign(String secretKey) {
        Signer signer = new Signer(Signer.HashType.HashTypeHMACSHA512, secretKey);
        try {
            String mySign = signer.sign(this.content);
            return (this.sign.equals(mySign));
        } catch (Exception e) {
            return false;
        }
    }

    private void parseXml(String xml) throws XmlPullParserException, IOException {
        // The raw <content> element is kept for signature verification
        int contentStart = xml.indexOf("<content>");
        // The added 10 is the length of "</content>", so the end tag is kept in the substring. A
        // reply without a whole content element is malformed.
        int contentEnd = xml.indexOf("</content>", contentStart) + 10;
        // A contentStart of -1 makes indexOf search from 0, and a missing end tag gives -1 + 10 =
        // 9. For example, in "<r><content>x</content></r>" the start is 3 and the end tag is found
        // at 13, so contentEnd is 23 and the substring is "<content>x</content>".
        if (contentStart < 0 || contentEnd < 10) {
            throw new XmlPullParserException("Reply has no content element");
        }
        // Kept as raw text rather than re-serialised, so verifySign signs the exact characters
        // received.
        this.content = xml.substring(contentStart, contentEnd);

        XmlPullParser parser = null;
        XmlPullParserFactory factory = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    handleTag(parser.getName(), true);
                } else if (eventType == XmlPullParser.END_TAG) {
                    handleTag(parser.getName(), false);
                } else if (eventType == XmlPullParser.TEXT) {
                    handleText(parser.getText());
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw e;
        } catch(IOException e) {
            throw e;
        }
    }

    private void handleTag(String name, boolean inBodyTag) {
        if (name.equals("content")) {
            this.inContent = inBodyTag;
        } else if (name.equals("chiMessage")) {
            this.inChiMessage = inBodyTag;
        } else if (name.equals("engMessage")) {
            this.inEngMessage = inBodyTag;
        } else if (name.equals("internal")) {
            this.inInternal = inBodyTag;
        } else if (name.equals("appId")) {
            this.inAppId = inBodyTag;
        } else if (name.equals("merTradeNo")) {
            this.inMerTradeNo = inBodyTag;
        } else if (name.equals("paymentInfoId")) {
            this.inPaymentInfoId = inBodyTag;
        } else if (name.equals("resultCode")) {
            this.inResultCode = inBodyTag;
        } else if (name.equals("sign")) {
            this.inSign = inBodyTag;
        }
    }

    private void handleText(String body) {
        // Content fields are taken only inside content, so a same-named element elsewhere is
        // ignored; sign is taken only outside content.
        if (this.inContent) {
            if (this.inChiMessage) {
                this.chiMessage = body;
            } else if (this.inEngMessage) {
                this.engMessage = body;
            } else if (this.inInternal) {
                // text inside <internal> is not stored
            } else if (this.inAppId) {
                this.appId = body;
            } else if (this.inMerTradeNo) {
                this.merTradeNo = body;
            } else if (this.inPaymentInfoId) {
                this.paymentInfoId = body;
            } else if (this.inResultCode) {
                this.resultCode = body;
            }
        } else if (this.inSign) {
            this.sign = body;
        }
    }

    private XmlPaymentResponse(String xml, String secretKey, Context context) {
        // Set before parsing, so parsed stays true even when the reply cannot be read.
        parsed = true;
        try {
            this.parseXml(xml);
            // Reached only after a successful parse, when content and sign have been filled in.
            if (!this.verifySign(secretKey)) {
                resultCode = "API997";
            }
        } catch(XmlPullParserException | IOException e) {
            resultCode = "API999";
        }
    }
}
