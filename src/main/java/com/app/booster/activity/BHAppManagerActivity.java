/*
 * Empty subclass of AppManagerActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.AppManagerActivity;

public class BHAppManagerActivity extends AppManagerActivity {
}
