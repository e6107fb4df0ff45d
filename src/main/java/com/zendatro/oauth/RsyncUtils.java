package com.zendatro.oauth;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rsync-style delta of the sync calls. A file is cut in blocks of bs bytes; each full block
 * has a weak rolling checksum ("r", comma-separated) and an MD5 ("md5", comma-separated hex).
 * A delta ("asm") is a list of instructions: 0 + block index copies a block of the old file,
 * 1 + length + bytes inserts literal bytes.
 */
public class RsyncUtils {
	private static final int COPY = 0;
	private static final int LITERAL = 1;

	/** The parameters of a sync-from request: the repo, share, block size and block checksums. */
	public static HashMap gen_hashmap(String key, byte[] raw, int bs, int share) {
		HashMap params = new HashMap();
		params.put("repo", key);
		params.put("share", String.valueOf(share));
		params.put("bs", String.valueOf(bs));
		StringBuilder weak = new StringBuilder();
		StringBuilder strong = new StringBuilder();
		if (bs > 0) {
			for (int off = 0; off + bs <= raw.length; off += bs) {
				if (off > 0) {
					weak.append(',');
					strong.append(',');
				}
				weak.append(weakSum(raw, off, bs));
				strong.append(md5(raw, off, bs));
			}
		}
		params.put("r", weak.toString());
		params.put("md5", strong.toString());
		return params;
	}

	/**
	 * The delta that turns the other side's file, described by recMap's "bs", "r" and "md5",
	 * into data.
	 */
	public static byte[] produce_asm(byte[] data, Map recMap) {
		int bs = parseInt(recMap.get("bs"));
		String[] weak = split(recMap.get("r"));
		String[] strong = split(recMap.get("md5"));
		Map<Long, List<Integer>> blocks = new HashMap<Long, List<Integer>>();
		for (int i = 0; i < weak.length && i < strong.length; i++) {
			Long w = Long.valueOf(weak[i]);
			List<Integer> list = blocks.get(w);
			if (list == null) {
				list = new ArrayList<Integer>();
				blocks.put(w, list);
			}
			list.add(i);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream asm = new DataOutputStream(out);
		ByteArrayOutputStream literal = new ByteArrayOutputStream();
		try {
			int pos = 0;
			long a = 0, b = 0;
			boolean rolling = false;
			while (pos < data.length) {
				if (bs <= 0 || blocks.isEmpty() || pos + bs > data.length) {
					literal.write(data[pos++]);
					continue;
				}
				if (!rolling) {
					a = 0;
					b = 0;
					for (int i = 0; i < bs; i++) {
						a += data[pos + i] & 0xff;
						b += (long) (bs - i) * (data[pos + i] & 0xff);
					}
					rolling = true;
				}
				long sum = ((b & 0xffff) << 16) | (a & 0xffff);
				int match = -1;
				List<Integer> candidates = blocks.get(sum);
				if (candidates != null) {
					String digest = md5(data, pos, bs);
					for (Integer index : candidates) {
						if (strong[index].equals(digest)) {
							match = index;
							break;
						}
					}
				}
				if (match >= 0) {
					flushLiteral(asm, literal);
					asm.writeByte(COPY);
					asm.writeInt(match);
					pos += bs;
					rolling = false;
				} else {
					int outByte = data[pos] & 0xff;
					literal.write(outByte);
					pos++;
					if (pos + bs <= data.length) {
						int inByte = data[pos + bs - 1] & 0xff;
						a = a - outByte + inByte;
						b = b - (long) bs * outByte + a;
					} else {
						rolling = false;
					}
				}
			}
			flushLiteral(asm, literal);
			asm.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** Applies a delta to the old file, whose blocks are bs bytes long. */
	public static byte[] generateNewFile(byte[] raw, byte[] asm, int bs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (asm == null)
			return raw;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(asm));
		try {
			while (in.available() > 0) {
				int op = in.readUnsignedByte();
				if (op == COPY) {
					int index = in.readInt();
					out.write(raw, index * bs, bs);
				} else if (op == LITERAL) {
					byte[] bytes = new byte[in.readInt()];
					in.readFully(bytes);
					out.write(bytes);
				} else {
					throw new IOException("bad delta instruction " + op);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static void flushLiteral(DataOutputStream asm, ByteArrayOutputStream literal) throws IOException {
		if (literal.size() > 0) {
			asm.writeByte(LITERAL);
			asm.writeInt(literal.size());
			literal.writeTo(asm);
			literal.reset();
		}
	}

	private static long weakSum(byte[] data, int off, int len) {
		long a = 0, b = 0;
		for (int i = 0; i < len; i++) {
			a += data[off + i] & 0xff;
			b += (long) (len - i) * (data[off + i] & 0xff);
		}
		return ((b & 0xffff) << 16) | (a & 0xffff);
	}

	private static String md5(byte[] data, int off, int len) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data, off, len);
			StringBuilder sb = new StringBuilder();
			for (byte x : md.digest())
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static int parseInt(Object value) {
		try {
			return Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String[] split(Object value) {
		if (value == null || String.valueOf(value).length() == 0)
			return new String[0];
		return String.valueOf(value).split(",");
	}
}
