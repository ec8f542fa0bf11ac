Placeholder mod file: street_racer
