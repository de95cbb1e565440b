/*
 * Builds the main menu entries as a new list on each call: one MainMenuItem per language
 * reference, program collection or instruction set, in the fixed order they are added. Each entry
 * gets a title, a type constant from MainMenu, a string id, a short abbreviation and the same
 * transparent 1-by-1 drawable as its icon. The returned list holds nine entries.
 */
package aiuto.app.data;

import aiuto.activity.mainmenu.MainMenu;
import aiuto.activity.mainmenu.MainMenuItem;

import android.content.Context;
import android.graphics.drawable.Drawable;

import in.meltetor.aiuto.R;

import java.util.ArrayList;

public class MainMenuItemData {
    public static ArrayList<MainMenuItem> getMainMenuItems(Context context) {
        ArrayList<MainMenuItem> items = new ArrayList<MainMenuItem>();
        
        MainMenuItem item;
        // A single drawable is loaded once and shared as the blank icon for every entry; loading
        // it needs a Context, which is why the method takes one.
        Drawable emptyIcon = context.getResources().getDrawable(R.drawable.transparent1by1);
        
        // The item variable is pointed at a new object before each entry, so every list element is
        // a separate MainMenuItem.
        item = new MainMenuItem();
        item.setTitle("Java Reference");
        // Entries titled as a reference or instruction set use TYPE_REFERENCE. Program
        // collections use TYPE_PROGRAMS.
        item.setType(MainMenu.TYPE_REFERENCE);
        // Every id in this method is distinct, for example java_reference against java_programs.
        // Entries that share an abbreviation can still be told apart by id.
        item.setId("java_reference");
        item.setAbbr("Java");
        item.setIcon(emptyIcon);
        items.add(item);
        
        item = new MainMenuItem();
        item.setTitle("Java Programs");
        item.setType(MainMenu.TYPE_PROGRAMS);
        item.setId("java_programs");
        item.setAbbr("Java");
        item.setIcon(emptyIcon);
        items.add(item);
        
        item = new MainMenuItem();
        item.setTitle("C++ Reference");
        item.setType(MainMenu.TYPE_REFERENCE);
        item.setId("cpp_reference");
        item.setAbbr("C++");
        item.setIcon(emptyIcon);
        items.add(item);
        
        item = new MainMenuItem();
        item.setTitle("C++ Programs");
        item.setType(MainMenu.TYPE_PROGRAMS);
        item.setId("cpp_programs");
        item.setAbbr("C++");
        item.setIcon(emptyIcon);
        items.add(item);
        
        item = new MainMenuItem();
        item.setTitle("Microsoft Foundation Classes");
        item.setType(MainMenu.TYPE_REFERENCE);
        item.setId("cpp_mfc");
        item.setAbbr("MFC");
        item.setIcon(emptyIcon);
        items.add(item);
        
        item = new MainMenuItem();
        item.setTitle("Assembly Reference");
        item.setType(MainMenu.TYPE_REFERENCE);
        item.setId("asm_8086_reference");
        item.setAbbr("Asm");
        item.setIcon(emptyIcon);
        items.add(item);
        
        item = new MainMenuItem();
        item.setTitle("Assembly Programs");
        item.setType(MainMenu.TYPE_PROGRAMS);
        item.setId("asm_8086_programs");
        item.setAbbr("Asm");
        item.setIcon(emptyIcon);
        items.add(item);
        
        item = new MainMenuItem();
        item.setTitle("8086 Instruction Set");
        item.setType(MainMenu.TYPE_REFERENCE);
        item.setId("asm_8086_isa");
        // Abbreviations repeat and differ in case across entries ("ASM" here, "Asm" above), so
        // only the id identifies an entry.
        item.setAbbr("ASM");
        item.setIcon(emptyIcon);
        items.add(item);
        
        item = new MainMenuItem();
        item.setTitle("Pentium Instruction Set");
        item.setType(MainMenu.TYPE_REFERENCE);
        item.setId("asm_pentium_isa");
        item.setAbbr("ASM Pentium");
        item.setIcon(emptyIcon);
        items.add(item);
        
        return items;
    }
}
