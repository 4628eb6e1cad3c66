/*
 * Keeps button models in a fixed array ordered by slot. Indices 0 to 19 hold models with nonzero
 * slots in ascending order, packed from index 0, and index 20 is reserved for slot 0. addModel and
 * removeModel keep this order by shifting entries and return the affected row index or -1.
 */
package com.briberia.icontrol.panel.densite.msb.model;

public class MSBOrderedModelsClass {
	 
	public MSBGenericButtonModel[] models = new MSBGenericButtonModel[21];
	
	/**
	 * Slot 0 goes to index 20 and returns -1.
	 */
	public int addModel(MSBGenericButtonModel model){
		int slot = model.getSlot();
		if(slot == 0){
			models[20] = model;
			return -1;
		}
		// Rows 0 to 19 are full: no empty entry can be reached.
		if(models[models.length - 2] != null)
			return -1;
		
		// A model goes at the first empty entry or first larger slot, and each displaced model is
		// carried one step down. E.g. [2,5,7] plus 4 gives [2,4,5,7] and returns 1. Equal slots go
		// after the existing entries.
		boolean inserted = false;
		boolean finished = false;
		int rowIndex = 0;
		for(int i = 0 ; i < models.length ; i++){
			if(!inserted){
				if(models[i] == null){
					models[i] = model;
					inserted = true;
					finished = true;
					rowIndex = i;
				}else{
					if(models[i].getSlot() > model.getSlot()){
						MSBGenericButtonModel tmp = models[i];
						models[i] = model;
						model = tmp;
						inserted = true;
						rowIndex = i;
					}
				}
			}else{
				if(!finished){
					if(models[i] == null){
						models[i] = model;
						finished = true;
					}else{
						MSBGenericButtonModel tmp = models[i];
						models[i] = model;
						model = tmp;
					}
				}
			}
		}		
		if(inserted && finished)
			return rowIndex;
		else
			return -1;
	}
	
	public int removeModel(MSBGenericButtonModel model){
		if(model == null)
			return -1;

		int slot = model.getSlot();
		if(slot == 0){
			models[20] = null;
			return -1;
		}
		
		// Matching is by slot and later entries move up one place. The i + 1 < 20 bound keeps
		// index 20 out of the rows. E.g. [2,5,7] minus 5 gives [2,7] and returns 1.
		boolean removed = false;
		boolean finished = false;
		int rowIndex = 0;
		for(int i = 0 ; i < models.length ; i++){
			if(!removed){
				if(models[i] == null)
					finished = true;
				else{
					if(models[i].getSlot() == model.getSlot()){
						models[i] = null;
						if( (i + 1 < models.length - 1) && (models[i+1] != null))
							models[i] = models[i+1];
						else
							finished = true;
						removed = true;
						rowIndex = i;
					}
				}
			}else{
				if(!finished){
					if(models[i] == null)
						finished = true;
					else{
						if( (i + 1 < models.length - 1) && (models[i+1] != null))
							models[i] = models[i+1];
						else{
							// last shifted entry: clear its old position
							models[i] = null;
							finished = true;
						}
					}
				}
			}
		}
		if(removed && finished)
			return rowIndex;
		else
			return -1;
	}
	
	/**
	 * Scans all 21 entries, index 20 included, and returns the first model with that slot or null.
	 */
	public MSBGenericButtonModel findModelSlot(int slot){
		MSBGenericButtonModel ret = null;
		for(int i = 0 ; i < models.length ; i++){
			if(models[i] != null){
				if(models[i].getSlot() == slot){
					ret = models[i];
					break;
				}
			}
		}
		return ret;
	}
}
