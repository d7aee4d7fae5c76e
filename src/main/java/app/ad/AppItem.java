package app.ad;

public class AppItem {
}
