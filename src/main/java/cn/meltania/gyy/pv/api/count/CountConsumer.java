package cn.meltania.gyy.pv.api.count;

/**
 * Receives a number from a page, such as a loading state or an unread count.
 */
public interface CountConsumer {

	void accept(Integer count);
}
