/*
 * Builds a lookup, once at class load, from each ObjectType ordinal to a fixed number: BOOL
 * through OBJECT_DEF map to 1 through 12 in the listed order.
 */
package com.ixleza.pdfdoc.midlevel;

class ObjectTypeMap {
		
		static final int [] ordinalMap;
		static {
			// Sized from values() so every ordinal has a slot; any constant not listed below keeps
			// 0.
			ordinalMap = new int[ObjectType.values().length];

			// Catching NoSuchFieldError skips just this entry if the constant is absent at run
			// time, letting the rest still run.
			try { ordinalMap[ObjectType.BOOL.ordinal()] = 1; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.NUMBER.ordinal()] = 2; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.STRING.ordinal()] = 3; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.NAME.ordinal()] = 4; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.PROCEDURE.ordinal()] = 5; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.DICTIONARY.ordinal()] = 6; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.STREAM.ordinal()] = 7; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.ARRAY.ordinal()] = 8; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.MARK.ordinal()] = 9; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.NULL.ordinal()] = 10; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.BINARY_DATA.ordinal()] = 11; } catch (NoSuchFieldError e) {}
			try { ordinalMap[ObjectType.OBJECT_DEF.ordinal()] = 12; } catch (NoSuchFieldError e) {}
			
		}
	}
