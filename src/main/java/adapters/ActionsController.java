package adapters;

/**
 * Screen whose list actions (retry, clear) are enabled only while the list has rows.
 */
public interface ActionsController {
    void setActionsEnabled(boolean enabled);
}
