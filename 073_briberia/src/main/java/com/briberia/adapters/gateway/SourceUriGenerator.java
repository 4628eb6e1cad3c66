/*
 * Maps gateway input numbers to data URIs of input card signals and back, using a static map of
 * input cards keyed by hard slot id. Class initialisation reads the physical configuration once.
 * It records each slot whose cardware id starts with "input-" under a running order, and it takes
 * the largest count of av entities on any such card as the number of video inputs per card. getURI
 * divides a one-based input number by that count (or by 64 for audio) to pick a card by order.
 * inputNumberGenerator and videoInputNumberGenerator go the other way, starting from a hard slot
 * id.
 */
package com.briberia.adapters.gateway;

import com.briberia.adapter.vroom.ServicesManager;
import com.briberia.monako.map.bundle.UriBundleUtil;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Translates the input numbers used by the kaleido gateway into physical
 * daq uris and back. <p> We are assuming that every input card has the same
 * number of entities, either for Audio or Video.
 * 
 */
public class SourceUriGenerator {
	
	private static final Logger log = Logger.getLogger(SourceUriGenerator.class);
	/**
	 * This must be declared before VIDEO_INPUTS_PER_CARD. Static fields initialise in order and
	 * getVideoInputAmount fills this map, so the map has to exist first. setSlots can replace the
	 * map later, but the per-card count is not recomputed.
	 */
	private static Map<Integer, InputCard> slots = new HashMap<Integer, InputCard>();
	private static final int VIDEO_INPUTS_PER_CARD = getVideoInputAmount();
	private static final int ABT_INPUTS_PER_CARD = 64;
	private static final int BASE_VIDEO = 1;
	private static final int BASE_AUDIO = 1;
	private static final int BASE_INPUT = 1;
	private static final String baseURI = "miranda.monako.daq://local/data/";
	public static final String VIDEO_PHYSICAL_URI_PATTERN = "miranda.monako.daq://local/data/(master|slave)/(\\d+)/card/av(\\d+)"; 

	private static int getVideoInputAmount() {
		// order numbers the input cards from 0 in frame and slot iteration order; getInputCard and
		// the input number methods rely on it.
		int order = 0;
		int highestVideoInputCount = 0;
		try{
			EquipmentPhysicalConfiguration configuration = ServicesManager
					.getInstance().getConfig();
			List<Frame> frames = configuration.getEquipment().getCluster()
					.getFrames();
			for (Frame frame : frames) {
				List<Slot> slots = frame.getSlots();
				for (Slot slot : slots) {
					if (!slot.getCardwareId().startsWith("input-")) {
						continue;
					}
					InputCard inputCard = new InputCard(slot.getLogicalId(),
							slot.getHardId(), order);
					SourceUriGenerator.slots.put(slot.getHardId(), inputCard);
					order++;
					Card[] cards = configuration.getCardware(frame.getId(), slot
							.getId());
					for (Card card : cards) {
						// Count the video (av) entities of the card
						Entity[] entities = card.getEntityArray();
						
						int avEntityCount = 0;
						for (Entity entity: entities) {
							
							String entityId = entity.getId();
							if (entityId.startsWith("av")) {
								avEntityCount++;
							}
						}
						
						// The highest av count found on any input card is then used for every
						// card.
						if(avEntityCount > highestVideoInputCount) {
							highestVideoInputCount = avEntityCount;
						}
					}
				}
			}
		} catch (Throwable t) {
			log.error("Could not read the input cards from the physical configuration; the slot map may be empty or incomplete.", t);
			// Fall back to 16 video inputs per input card.
			highestVideoInputCount = 16;
		}
		
	
		return highestVideoInputCount;
		}

	public static void setSlots(Map<Integer, InputCard> slots) {
		SourceUriGenerator.slots = slots;
	}
	
	private SourceUriGenerator() {
	}

	public static String getURI(String input, String group, String aes,
			boolean embedded) throws GatewayException {
		log.info("Using an amount of " + VIDEO_INPUTS_PER_CARD + " video inputs per input card.");
		StringBuilder buf = new StringBuilder();
		// Kaleido numbers inputs, groups and aes signals from 1;
		// make the input zero based.
		int inp = Integer.parseInt(input) - BASE_INPUT;

		int inputsPerCard;
		if (embedded) {
			inputsPerCard = VIDEO_INPUTS_PER_CARD;
		} else {
			inputsPerCard = ABT_INPUTS_PER_CARD;
		}

		InputCard card = getInputCard(inp, inputsPerCard);
		String frameId = UriBundleUtil.getInstance().getFrameId(card.getHardSlot());

		// Example with 16 video inputs per card, embedded, input "20": inp is 19, the card of
		// order 1 is chosen, and 19 % 16 = 3, so the path ends "/av4". Audio input "70" gives
		// order 1 and "/au6".
		inp %= inputsPerCard;
		buf.append(baseURI).append(frameId).append("/");
		// The path carries the logical slot id minus one.
		buf.append(card.getLogicalSlotId() - 1).append("/card");

		if (embedded) {
			int gr = Integer.parseInt(group) - BASE_AUDIO; // Group
			int aesIndex = Integer.parseInt(aes) - BASE_AUDIO;
			// Each group holds two signals, and only the low bit of the aes index counts. Group
			// "2" with aes "1" gives (1 << 1 | 0) + 1 = 3, so "/ea3"; aes "3" gives the same as
			// aes "1".
			int signal = (gr << 1 | (aesIndex & 1)) + 1;
			buf.append("/av").append(inp + BASE_VIDEO);
			buf.append("/ea").append(signal);
		} else {
			buf.append("/au").append(inp + BASE_AUDIO);
		}

		return buf.toString();
	}

	private static InputCard getInputCard(int inp, int inputsPerCard)
			throws GatewayException {
		int cardIndex = inp / inputsPerCard;
		// Scans the cards linearly by order, not by map key; when no card has that order,
		// GatewayException is thrown.
		for (InputCard inputCard : slots.values()) {
			if (inputCard.getOrder() == cardIndex) {
				return inputCard;
			}
		}
		throw new GatewayException("Input number out of range: " + inp);
	}

	public static int inputNumberGenerator(int hardSlotId, int videoSignal,
			int audioSignal, boolean embedded) throws GatewayException {
		int inputsPerCard = embedded ? VIDEO_INPUTS_PER_CARD
				: ABT_INPUTS_PER_CARD;
		int signal = embedded ? videoSignal : audioSignal;
		InputCard inputCard = slots.get(hardSlotId);
		if (inputCard == null) {
			throw new GatewayException("HardSlotId out of range: " + hardSlotId);
		}
		// Example: the card of order 1, embedded, 16 per card, videoSignal 3 gives 16 + 3 + 1 =
		// 20, which getURI maps back to "/av4" on that card.
		return (inputCard.getOrder() * inputsPerCard) + signal + BASE_INPUT;
	}
	
	public static int videoInputNumberGenerator(int hardSlotId, int videoSignal) 
	throws GatewayException {

		InputCard inputCard = slots.get(hardSlotId);
		if (inputCard == null) {
			throw new GatewayException("HardSlotId out of range: " + hardSlotId);
		}
		// No base is added here, so a one-based videoSignal 4 on the card of order 1 also gives
		// 20.
		return (inputCard.getOrder() * VIDEO_INPUTS_PER_CARD) + videoSignal;
	}

}
