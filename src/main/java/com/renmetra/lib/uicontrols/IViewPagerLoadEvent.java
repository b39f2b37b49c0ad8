package com.renmetra.lib.uicontrols;

/**
 * Listener type that HBViewPager keeps for the loading of its page items.
 */
public interface IViewPagerLoadEvent {

}
