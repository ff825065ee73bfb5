/*
 * Holds one catalogue entry as an immutable value: every field is set once by the constructor and
 * exposed only through getters.
 */
package com.lorrabex.ideas.minecarft.model;

/**
 * One map of the catalogue: its title, picture (a drawable id), description, install type
 * ("MAPA", "MCPACK", "MOD", "BLOCKLAUNCHER"), the map to install and whether it needs premium.
 */
public class Mod {
    private final String title;
    private final int picture;
    private final String description;
    private final String type;
    private final String map;
    private final boolean premium;

    /**
     * Arguments are stored as given, with no checks, so null strings pass straight through to the
     * getters.
     */
    public Mod(String title, int picture, String description, String type, String map, boolean premium) {
        this.title = title;
        this.picture = picture;
        this.description = description;
        this.type = type;
        this.map = map;
        this.premium = premium;
    }

    public String getTitle() {
        return title;
    }

    public int getPicture() {
        return picture;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getMap() {
        return map;
    }

    public boolean isPremium() {
        return premium;
    }
}
