/*
 * Event object whose only field is the isAllow boolean, defaulting to false.
 */
package cn.sollevia.js.sulutong.model;

/**
 * Describe:地图碰撞通知已开启更新位置
 */

public class MessageLocationEvent {
    public boolean isAllow;
}
