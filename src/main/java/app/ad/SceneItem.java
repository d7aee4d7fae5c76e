/*
 * Title and content pair for a scene, open as public fields and also readable through getters.
 */
package app.ad;

public class SceneItem {
    public String title;
    public String content;

    public SceneItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
