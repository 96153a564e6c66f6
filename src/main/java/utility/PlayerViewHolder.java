package utility;

/** One seat's chip stack on the table (ChipTable.chipStacks). */
public class PlayerViewHolder {
}
