package com.tech.dairycattle.adapter;

/**
 * The type of SettingActivity's adapter field, which nothing sets.
 */
public class SettingAdapter {
}
