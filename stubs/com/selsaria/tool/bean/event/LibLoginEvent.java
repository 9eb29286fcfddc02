// Stand-in for the maker's library sign-in event (the stand-in never signs in, so only tests post it).
package com.selsaria.tool.bean.event;

public class LibLoginEvent {
}
