/*
 * Empty package-private base shared by both control-data classes, with no state.
 */
package com.renmetra.lib.config.controldatahandler;

abstract class HBControlDataHandler {
    public HBControlDataHandler() {

    }
}
