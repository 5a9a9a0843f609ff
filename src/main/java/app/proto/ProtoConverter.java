package app.proto;

import com.google.crypto.tink.shaded.protobuf.t_2;

import java.nio.charset.Charset;
import java.util.List;

import messages.EntrySummary;
import messages.SetSummary;
import messages.SourceEntry;
import messages.SourceSet;

/**
 * The static initializer only looks up UTF-8; its result is discarded.
 */
public abstract class ProtoConverter {
  public static final int DEFAULT_VALUE = 0;

  // Looks up the UTF-8 charset; the result is not kept.
  static {
    Charset.forName("UTF-8");
  }

  // Builds a summary message from the given set, copying its main id and the
  // fields of every entry.
  public static SetSummary buildRequest(SourceSet options) {
    // Create a builder for the summary.
    t_2 mapFieldBuilder = SetSummary.newBuilder();

    // Every write through u is preceded by a call to e() on the same builder. Keep that pairing
    // when adding fields.
    mapFieldBuilder.e();
    SetSummary.setMainId((SetSummary) mapFieldBuilder.u, options.getMainId());

    // Copy every entry of the set into the summary.
    for (SourceEntry entry : (List<SourceEntry>) options.getEntries()) {
      // Create a builder for one entry summary.
      t_2 entryValueBuilder = EntrySummary.newBuilder();

      // Copy name, state, mode and id of the entry.
      entryValueBuilder.e();
      // The name comes from the entry's data object, not from the entry itself.
      EntrySummary.setName((EntrySummary) entryValueBuilder.u, entry.getData().getName());
      entryValueBuilder.e();
      EntrySummary.setState((EntrySummary) entryValueBuilder.u, entry.getState());
      entryValueBuilder.e();
      EntrySummary.setMode((EntrySummary) entryValueBuilder.u, entry.getMode());
      entryValueBuilder.e();
      EntrySummary.setId((EntrySummary) entryValueBuilder.u, entry.getId());

      // Add the entry summary to the summary.
      mapFieldBuilder.e();
      // Entries are added in list order, one per source entry.
      SetSummary.addEntry((SetSummary) mapFieldBuilder.u, (EntrySummary) entryValueBuilder.b());
    }

    // Return the built summary.
    return (SetSummary) mapFieldBuilder.b();
  }
}
