// Stand-in for the maker's library dialog button listener.
package com.selsaria.tool.Interface;

public interface LibDialogClickListener {

    void onClick();
}
