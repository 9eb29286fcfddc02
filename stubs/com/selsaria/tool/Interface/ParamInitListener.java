// Stand-in for the maker's library listener: called once the start-up params are handled.
package com.selsaria.tool.Interface;

public interface ParamInitListener {

    void init();
}
