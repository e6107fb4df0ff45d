/*
 * Encrypts and decrypts text with Triple DES under the fixed 24-byte class key, exchanging
 * ciphertext as upper-case hexadecimal. encrypt UTF-8-encodes the text, pads it to whole 8-byte
 * blocks, runs each block through its own doFinal call and hex-encodes the joined blocks. decrypt
 * hex-decodes, runs the cipher over the blocks and cuts the output at the first zero byte before
 * decoding it as UTF-8. Both methods print the stack trace and return null when any step throws.
 */
package cn.meltania.gyy.pv.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES工具类
 */
public class DesCipher {
	
    // 24字节的3DES密钥
    static final byte[] DESEDE_KEY = "REPLACE_WITH_24_BYTE_KEY".getBytes();

    /**
     * Lookup table from a 4-bit value to its upper-case hex digit.
     */
    static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    //将二进制转换成16进制
    private String bytesToHex(byte[] ab) {
        int sz = ab.length;
        // Two hex characters per byte, so the output length is exactly twice the input length.
        StringBuffer ret = new StringBuffer(sz * 2);
        for (int i = 0; i < sz; i++) {
            appendHexByte(ab[i], ret);
        }
        return ret.toString();
    }

    private void appendHexByte(byte value, StringBuffer sb) {
        // Masking before shifting keeps a negative byte's sign bits out of the index, e.g. byte
        // 0xA7 gives 'A' then '7'.
        sb.append(HEX_CHARS[(value & 0xf0) >> 4]);
        sb.append(HEX_CHARS[(value & 0x0f)]);
    }

    private byte[] hexToBytes(String asci) {
        int len = asci.length();
        // Each pair of characters becomes one byte; with an odd length the last character is
        // ignored, and a non-hex pair throws NumberFormatException, which decrypt catches.
        byte[] ret = new byte[len / 2];
        for (int i = 0; i < len / 2; i++) {
            ret[i] = (byte) Integer.parseInt(asci.substring(i * 2, i * 2 + 2), 16);
        }
        return ret;
    }

    /**
     * 3des加密文本
     */
    public String encrypt(String plaintext) {
        String encryptedText;
        try {
            byte[] data = plaintext.getBytes("UTF-8");

            final int BLOCK_SIZE = 8;
            // Padding always adds 1 to 8 bytes, each holding the pad count: 13 bytes give modulo
            // 5, 2 blocks and three bytes of 3; 16 bytes give modulo 0, 3 blocks and a full block
            // of 8s.
            int modulo = data.length % BLOCK_SIZE;
            int blocks = data.length / BLOCK_SIZE + 1;
            //Add padding
            byte padding = (byte) (BLOCK_SIZE - modulo);
            byte[] dataAndPadding = new byte[BLOCK_SIZE * blocks];

            System.arraycopy(data, 0, dataAndPadding, 0, data.length);
            for (int i = 0; i < BLOCK_SIZE - modulo; i++) {
                dataAndPadding[data.length + i] = padding;
            }

            // DESedeKeySpec needs at least 24 key bytes, otherwise it throws and the method
            // returns null.
            DESedeKeySpec keySpec = new DESedeKeySpec(DESEDE_KEY);
            SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
            Cipher cipher = javax.crypto.Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] cipherText = new byte[blocks * BLOCK_SIZE];
            for (int i = 0; i < blocks; i++) {
                // Each 8-byte block is encrypted by a separate doFinal, and only the first 8 bytes
                // of each output are kept in cipherText.
                byte[] cipherTextBlock = cipher.doFinal(dataAndPadding, i * BLOCK_SIZE, BLOCK_SIZE);
                System.arraycopy(cipherTextBlock, 0, cipherText, i * BLOCK_SIZE, BLOCK_SIZE);
            }

            encryptedText = bytesToHex(cipherText);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            encryptedText = null;
        }
        return encryptedText;
    }

    /**
     * 3des解密文本
     */
    public String decrypt(String encrypted) {
        String decryptedText;
        try {

            byte[] cipherText = hexToBytes(encrypted);
            final int BLOCK_SIZE = 8;
            // Integer division drops any trailing bytes that do not fill a whole block.
            int blocks = cipherText.length / BLOCK_SIZE;

            DESedeKeySpec keySpec = new DESedeKeySpec(DESEDE_KEY);
            SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
            Cipher cipher = javax.crypto.Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] dataAndPadding = new byte[BLOCK_SIZE * blocks];
            for (int i = 0; i < blocks; i++) {
                byte[] decryptedBlock = cipher.doFinal(cipherText, i * BLOCK_SIZE, cipherText.length - i * BLOCK_SIZE);
                System.arraycopy(decryptedBlock, 0, dataAndPadding, i * BLOCK_SIZE, decryptedBlock.length);
            }

            //Remove padding
            int length = dataAndPadding.length;
            // The text ends at the first zero byte; if there is none, the whole buffer is decoded.
            for (int i = 0; i < dataAndPadding.length; ++i) {
                if (dataAndPadding[i] == 0) {
                    length = i;
                    break;
                }
            }
            decryptedText = new String(dataAndPadding, 0, length, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace(System.err);
            decryptedText = null;
        }
        return decryptedText;
    }

}
