package app.ad;

// Posted when a task of the story tab is done; the feed marks that tab.
public class TaskEvent {
}
