package cn.meltania.gyy.pv.api.value;

/**
 * Receives the value a dialog gives back: a text and a number (a count or a position).
 */
public interface ValueApplier {

	void apply(String value, int number);
}
