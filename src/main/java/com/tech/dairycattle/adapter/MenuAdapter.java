package com.tech.dairycattle.adapter;

/**
 * The type of MenuFragment's adapter field, which nothing sets.
 */
public class MenuAdapter {
}
