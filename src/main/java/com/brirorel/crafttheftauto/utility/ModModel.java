package com.brirorel.crafttheftauto.utility;

/**
 * One mod of the catalogue. index is the mod's position in GlobalVariable.mods_list, image a
 * drawable resource id and file the name of the mod's file under assets/mods.
 */
public class ModModel {
    private final int index;
    private final String title;
    private final int image;
    private final String content_type;
    private final String description;
    private final String file;

    public ModModel(int index, String title, int image, String content_type, String description, String file) {
        this.index = index;
        this.title = title;
        this.image = image;
        this.content_type = content_type;
        this.description = description;
        this.file = file;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }
}
