/*
 * Callback through which a listener is told about a network change; the new network state arrives
 * as an int.
 */
package cn.sollevia.js.sulutong.inter;

public interface NetWorkChangeCallback {

    void onNetChange(int netMobile);

}
