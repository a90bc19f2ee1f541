package exempt;

/**
 * Marks an activity that no splash ad may cover.
 */
public interface ExemptActivity {
}
