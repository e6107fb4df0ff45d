package cn.meltania.gyy.pv.util;

/**
 * Initialization On Demand Holder
 */
class PrefsHolder {

    protected static PrefsManager instance = new PrefsManager();

}
