#version 150
// Particle: the texture times the particle colour and alpha.
in vec4 v_Color;
in vec2 v_UV;
uniform sampler2D uni_texture0;
out vec4 out_Color;
void main() { out_Color = texture(uni_texture0, v_UV) * v_Color; }
