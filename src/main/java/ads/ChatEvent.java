package ads;

public final class ChatEvent extends EventData {
    public ChatEvent(String category, String action, String label) {
        super(category, action, label);
    }

    /**
     * Category is always "chat" and the label is fixed; only action varies.
     */
    public ChatEvent(String action) {
        super("chat", action, "Message_Limit_Rewarded");
    }

    /**
     * The screen that raised the event, carried as the action.
     */
    public String getFeatureSource() {
        return action;
    }
}
