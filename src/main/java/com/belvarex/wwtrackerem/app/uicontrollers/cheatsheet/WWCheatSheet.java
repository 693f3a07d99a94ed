/*
 * Describes one cheat sheet: its title, info title, menu image name, points, class name, icon,
 * numeric type and image title, plus two WWCheat lists (cheats and backgrounds) and two
 * WWTypedCheats groups. The constructor fills everything but the icon through the setters, so the
 * image-name trimming in setImage applies from the start and every collection starts empty rather
 * than null. The four collection references are read and replaced under a lock shared by all
 * instances, while the string fields are not.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import java.util.ArrayList;
import java.util.List;

public class WWCheatSheet {
    private List<WWCheat> Cheats = null;
    private List<WWCheat> Backgrounds = null;
    private WWTypedCheats ImageTypedCheats = null;
    private WWTypedCheats TypedCheats = null;
    private String title;
    private String image;
    private String infotitle;
    private String classname;
    private String points;
    private String icon;
    private int type;
    private String ImageTitle;
    /**
     * sync
     */
    private static final Object mLock = new Object();

    /**
     * _menuimage must contain a dot because setImage cuts at it. The icon stays null until setIcon
     * is called.
     */
    public WWCheatSheet(String _title, String _infotitle, String _menuimage, String _points, String _classname, int _type, String _imagetitle) {
        setTitle(_title);
        setInfotitle(_infotitle);
        setImage(_menuimage);
        setPoints(_points);
        setClassname(_classname);
        setCheats(new ArrayList<WWCheat>());
        setBackgrounds(new ArrayList<WWCheat>());
        setTypedCheats(new WWTypedCheats());
        setImageTypedCheats(new WWTypedCheats());

        setType(_type);
        setImageTitle(_imagetitle);
    }

    public void setImageTitle(String _ImageTitle) {
        this.ImageTitle = _ImageTitle;
    }

    public String getImageTitle() {
        return ImageTitle;
    }

    public void setType(int _type) {
        this.type = _type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return title;
    }

    public void setImageTypedCheats(WWTypedCheats _ImageTypedCheats) {
        synchronized (mLock) {
            ImageTypedCheats = _ImageTypedCheats;
        }
    }

    public WWTypedCheats getImageTypedCheats() {
        synchronized (mLock) {
            return ImageTypedCheats;
        }
    }

    public void setTypedCheats(WWTypedCheats _TypedCheats) {
        synchronized (mLock) {
            TypedCheats = _TypedCheats;
        }
    }

    public WWTypedCheats getTypedCheats() {
        synchronized (mLock) {
            return TypedCheats;
        }
    }

    public void setClassname(String _classname) {
        classname = _classname;
    }

    public String getClassname() {
        return classname;
    }

    public void setTitle(String _title) {
        title = _title;
    }

    public String getTitle() {
        return title;
    }

    public void setInfotitle(String _infotitle) {
        infotitle = _infotitle;
    }

    public String getInfotitle() {
        return infotitle;
    }

    /**
     * The cut is at the first dot, so 'fruit.png' becomes 'fruit' and 'a.b.png' becomes 'a'. A
     * name with no dot makes indexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    public void setImage(String _image) {
        // keep only the file name without its extension
        image = _image.substring(0, _image.indexOf("."));
    }

    public String getImage() {
        return image;
    }

    public void setPoints(String _points) {
        points = _points;
    }

    public String getPoints() {
        return points;
    }

    public void setCheats(List<WWCheat> _cheats) {
        synchronized (mLock) {
            Cheats = _cheats;
        }
    }

    /**
     * The live list is returned, so callers that add to it change this sheet directly and outside
     * the lock.
     */
    public List<WWCheat> getCheats() {
        synchronized (mLock) {
            return Cheats;
        }
    }

    public void setBackgrounds(List<WWCheat> _backgrounds) {
        synchronized (mLock) {
            Backgrounds = _backgrounds;
        }
    }

    public List<WWCheat> getBackgrounds() {
        synchronized (mLock) {
            return Backgrounds;
        }
    }

    public void setIcon(String _icon) {
        icon = _icon;
    }

    public String getIcon() {
        return icon;
    }

}
