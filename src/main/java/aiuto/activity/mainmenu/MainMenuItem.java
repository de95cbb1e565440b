package aiuto.activity.mainmenu;

import android.graphics.drawable.Drawable;

/**
 * One row of the main menu, as MainMenuItemData builds it. The type is one of MainMenu's TYPE_*
 * values.
 */
public class MainMenuItem {
	private String title;
	private int type;
	private String id;
	private String abbr;
	private Drawable icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
