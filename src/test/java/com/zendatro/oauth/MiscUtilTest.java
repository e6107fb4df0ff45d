/*
 * JUnit 3 tests for the static helpers in MiscUtil: operation-name checking, URL percent-encoding
 * and decoding, Base64, regex extraction, nonce and timestamp generation, digit extraction and map
 * joining. Before each test, setUp builds a fresh GET OAuthRequest; testGetSignature is the only
 * test that uses it.
 */
package com.zendatro.oauth;

import java.util.HashMap;
import java.util.regex.Pattern;

import junit.framework.Assert;
import junit.framework.TestCase;

public class MiscUtilTest extends TestCase {

    protected static void setUpBeforeClass() {
    }

    protected static void tearDownAfterClass() {
    }

    private OAuthRequest oauthRequest;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // A new request per test keeps the OAuth parameters added in one test out of the others.
        oauthRequest = new OAuthRequest("GET", "www.baidu.com");
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public final void testCheckOperation() {
        // In these cases '$' or '%' makes the check fail, while letters, digits and '_' pass.
        Assert.assertTrue(!MiscUtil.checkOperation("3214$adfs"));
        Assert.assertTrue(!MiscUtil.checkOperation("3214_%"));
        Assert.assertTrue(MiscUtil.checkOperation("3214_"));
        Assert.assertTrue(MiscUtil.checkOperation("qwmme3214mmmv"));
    }

    public final void testDecode() {
        Assert.assertEquals("http://example.com/request", MiscUtil.decode("http%3A%2F%2Fexample.com%2Frequest"));
    }

    public final void testDecodeBase64() {
        // The five input bytes take two 3-byte groups, giving 8 characters with one '=' pad,
        // because 5 mod 3 is 2.
        Assert.assertEquals("uuio ", new String(MiscUtil.decodeBase64("dXVpbyA=")));
    }

    public final void testEncodeBase64() {
        Assert.assertEquals("dXVpbyA=", MiscUtil.encodeBase64("uuio ".getBytes()));
        System.out.print(MiscUtil.encodeBase64("abcdefghijklmnopqrstuvwxyz".getBytes()));
    }

    public final void testEncodeURL() {
        // ':' becomes %3A and '/' becomes %2F, the inverse of the case in testDecode.
        Assert.assertEquals("http%3A%2F%2Fbaidu.com", MiscUtil.encodeURL("http://baidu.com"));
    }

    public final void testExtract() {
        // The result is capture group 1, which stops at the digit '3', so it gives "fdsfs".
        Assert.assertEquals("fdsfs", MiscUtil.extract("addvavda1oauth = fdsfs3123d21%&***", Pattern.compile("oauth = ([a-z]+)")));
    }

    public final void testGetNonce() {
        // If the nonce is not numeric, the parse throws NumberFormatException and the test fails.
        Assert.assertTrue(Integer.valueOf(MiscUtil.getNonce()).intValue() > 10000000);
    }

    public final void testGetNumber() {
        Assert.assertEquals("3214", MiscUtil.getNumber("fjeopqwmme3214mmmv"));
    }

    public final void testGetSignature() {
        oauthRequest.addOAuthParameter("oauth_callback", "www.google.com/request");
        oauthRequest.addOAuthParameter("oauth_version", "1.0");
        oauthRequest.addOAuthParameter("oauth_signature_method", "HMAC-SHA1");
        oauthRequest.addOAuthParameter("oauth_timestamp", "123445124");
        oauthRequest.addOAuthParameter("oauth_nonce", "132312");
        oauthRequest.addOAuthParameter("oauth_consumer_key", "YOUR_CONSUMER_KEY");
    }

    public final void testGetTimestampInSeconds() {
        // A millisecond value would be outside int range, so the parse would throw.
        Assert.assertTrue(Integer.valueOf(MiscUtil.getTimestampInSeconds()).intValue() > 1000000000);
    }

    public final void testJoinString() {
        Assert.assertEquals(null, MiscUtil.joinString(null, true));
        HashMap<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("test", "JoinString");
        Assert.assertEquals("test=JoinString", MiscUtil.joinString(stringMap, true));
        stringMap.put("test2", "JoinString2");
        // The pairs are joined as key=value with '&', and "test" is expected before "test2".
        Assert.assertEquals("test=JoinString&test2=JoinString2", MiscUtil.joinString(stringMap, true));

    }
}
