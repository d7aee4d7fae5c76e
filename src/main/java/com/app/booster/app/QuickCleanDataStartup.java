/*
 * run starts a new thread each time and returns at once, so the cache may still be empty when
 * later startup steps run.
 */
package com.app.booster.app;

import android.content.Context;

import app.ad.AppMemoryManager;
import app.ad.Logger2;
import app.ad.StartupChain;

/** Fills the app status cache that the quick boost reads, off the main thread. */
public class QuickCleanDataStartup implements StartupChain.Startup {
    @Override
    public void run(Context context) {
        new Thread(() -> {
            try {
                AppMemoryManager.getInstance(context).refreshStatusCache();
            } catch (RuntimeException e) {
                // A RuntimeException is logged and ends only this thread; the startup chain never
                // sees it.
                Logger2.error(QuickCleanDataStartup.class.getSimpleName(), "status cache not filled", e);
            }
        }).start();
    }
}
